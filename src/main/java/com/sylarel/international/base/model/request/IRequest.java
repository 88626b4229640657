package com.sylarel.international.base.model.request;

import java.io.Serializable;

/**
 * Marker for request beans; ParamsManager serialises them into the "data" parameter.
 */
public interface IRequest extends Serializable {
}
