package com.sylarel.international.model.bean;

/**
 * An industrial belt (a region specialised in one trade).
 */
public class IndustrialBelt {
}
