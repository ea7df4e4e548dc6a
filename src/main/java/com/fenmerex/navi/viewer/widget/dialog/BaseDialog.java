/*
 * Shared base for the app's dialog wrappers. Subclasses put a CustomDialog into the protected
 * dialog field, and the methods here show, dismiss and query it. The context is taken from the
 * main activity when an instance is created, and its resources feed the inner Builder's
 * resource-id setters. Builder collects a title, icon, message, button texts and listeners, and
 * build copies them into a new CustomDialog. Because Builder is an inner class, it can only be
 * created through an instance of a subclass, as ContinueNaviDialog does in initDialog.
 */
package com.fenmerex.navi.viewer.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.widget.CustomDialog;

public abstract class BaseDialog {
    /**
     * Set by subclasses, usually in their constructors. dismiss, isShowing and setStateListener
     * tolerate a null value here; show2 needs it to be set.
     */
    protected CustomDialog dialog;
    /**
     * Field initializers run before any constructor body, so subclass constructors already see
     * this value. The constructor below checks it for null before reading resources.
     */
    protected Context context= GlobalUtil.getMainActivity();
    protected Resources resources;

    /**
     * When no context was available, resources stays null. The Builder setters that take a
     * resource id read this field directly, so they cannot be used in that case.
     */
    protected BaseDialog(){
        if(null!=context){
            resources=context.getResources();
        }
    }

    /**
     * Does nothing if it is called before the subclass has created the dialog, so it must come
     * after dialog creation.
     */
    public void setStateListener(CustomDialog.DismissCallback dismissCallback) {
        if(null!=dialog){
            dialog.setDismissCallback(dismissCallback);
        }
    }

    /**
     * An already visible dialog is dismissed first, so every call ends in a fresh show. The dialog
     * field must already be set.
     */
    public void show2(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        dialog.show();
    }

    public void dismiss(){
        if(null!=dialog){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    public boolean isShowing(){
        return null != dialog && dialog.isShowing();
    }

    /**
     * Non-static so that the resId setters can reach the enclosing instance's resources. The
     * Context given to this constructor is used only by build and may differ from the outer
     * context.
     */
    public class Builder {

        private Context context;
        private String title;
        private Drawable icon;
        private String message;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the title using the given resource id.
         *
         * @param resId the resource id of the string resource to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int resId) {
            setTitle(resources.getString(resId));
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Set the button1's text using the given resource id.
         *
         * @param resId The resource id of the text to display in the button1.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveText(int resId) {
            setPositiveText(resources.getString(resId));
            return this;
        }

        /**
         * Set the button2's text.
         */
        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /**
         * Set the button2's text using the given resource id.
         *
         * @param resId The resource id of the text to display in the button2.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeText(int resId) {
            setNegativeText(resources.getString(resId));
            return this;
        }

        /**
         * Set the basic message.
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the basic message to display using the given resource id.
         *
         * @param resId The resource id of the string resource to use as the message to display.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int resId) {
            setMessage(resources.getString(resId));
            return this;
        }

        /**
         * Set the icon of the dialog.
         *
         * @param icon The drawable to use as the dialog icon.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Set the icon of the dialog using the given drawable resource id.
         *
         * @param resId The resource id
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setIconResource(int resId) {
            setIcon(resources.getDrawable(resId));
            return this;
        }

        /**
         * Set the listener to be invoked when the positive button of the dialog is pressed.
         *
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the listener to be invoked when the negative button of the dialog is pressed.
         *
         * @param listener The {@link DialogInterface.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the listener to be invoked when the dialog is dismissed.
         *
         * @param listener The {@link DialogInterface.OnDismissListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        /**
         * <p>Build the {@link CustomDialog} object</p>
         *
         * @return the {@link CustomDialog} object
         */
        public CustomDialog build() {

            // Positive text and listener go to the first button, negative ones to the second.
            // Every field is passed on even when it was never set, so it may be null. Only the
            // icon is skipped when null.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(title);
            if (icon != null) {
                dialog.setIcon(icon);
            }
            dialog.setMessage(message);
            dialog.setFirstButtonText(positiveText);
            dialog.setFirstButtonListener(positiveListener);
            dialog.setSecondButtonText(negativeText);
            dialog.setSecondButtonListener(negativeListener);
            dialog.setOnDismissListener(dismissListener);

            return dialog;
        }
    }
}
