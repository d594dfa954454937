package app.nav;

import app.data.push.Category;

/**
 * Creates actions for {@link Category}s.
 */
public interface ExternalLinkProvider {

    /**
     * May return null. The default implementation does so for a null category.
     */
    public ExternalLinkAction createAction(Category category);

    interface ExternalLinkAction {

        /**
         * Returns a human-readable, user-facing label for this action.
         */
        String getLabel();

        /**
         * Launches this action.
         */
        void open();

    }

}
