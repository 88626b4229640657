package com.sylarel.international.model.response.belt;

/**
 * A tab of the industrial belt page.
 */
public class BeltTab {
}
