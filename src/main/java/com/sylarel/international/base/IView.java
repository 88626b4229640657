package com.sylarel.international.base;

/**
 * View side of the MVP contracts; the progress dialog calls that every presenter may make.
 */
public interface IView {

    void showProgressDialog();

    void showProgressDialog(String message);

    void dismissProgressDialog();
}
