package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Request of the home page configuration; it carries no parameters.
 */
public class HomeConfigRequest implements IRequest {
}
