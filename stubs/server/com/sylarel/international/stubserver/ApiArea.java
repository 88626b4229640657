package com.sylarel.international.stubserver;

/**
 * One area of the server stand-in (start, home, search, account ...). Every class in this package
 * whose name ends in "Api" and that implements this interface is found and registered at start-up.
 */
public interface ApiArea {
    void register(Server.Registry registry);
}
