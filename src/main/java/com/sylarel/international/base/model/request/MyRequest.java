package com.sylarel.international.base.model.request;

/**
 * A request without parameters.
 */
public class MyRequest implements IRequest {
}
