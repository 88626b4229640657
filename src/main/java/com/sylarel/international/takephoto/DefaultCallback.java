package com.sylarel.international.takephoto;

/**
 * EasyImage callbacks where only the picked images matter; errors and cancel do nothing.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }
}
