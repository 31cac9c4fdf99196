package com.norletec.andes.widget.dialog;

/**
 * 门票的完整说明
 */
public class DescriptionDialog extends ThemePresentDialog {

    /**
     * Shows a ticket's full description as the dialog text, with HTML allowed.
     */
    public static DescriptionDialog newInstance(String description) {
        return create(new DescriptionDialog(), description);
    }
}
