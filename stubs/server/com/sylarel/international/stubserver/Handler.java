package com.sylarel.international.stubserver;

/**
 * Answers one API name. Returns the "data" of the HttpResult (a JsonElement, Map, List, bean,
 * String or number; null means an empty object) or throws {@link ApiError} for a failed result.
 */
public interface Handler {
    Object handle(Call call) throws Exception;
}
