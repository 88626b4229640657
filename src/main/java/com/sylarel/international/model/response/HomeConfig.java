package com.sylarel.international.model.response;

/**
 * Home page configuration (older form).
 */
public class HomeConfig {
}
