package com.sylarel.international.model.bean;

/**
 * A unit of measure offered for quantities.
 */
public class UnitConfig {
}
