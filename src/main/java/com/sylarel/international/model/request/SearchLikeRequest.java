package com.sylarel.international.model.request;

import com.sylarel.international.base.model.request.IRequest;

/**
 * Request of the "you may be looking for" keywords; it carries no parameters.
 */
public class SearchLikeRequest implements IRequest {
}
