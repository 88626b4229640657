package com.sylarel.international.model.response;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * One choice of a picker: id and the text shown.
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String name;

    public CardBean(int id, String name) {
        this.id = id;
        this.name = name;
    }


    @Override
    public String getPickerViewText() {
        return name;
    }
}
