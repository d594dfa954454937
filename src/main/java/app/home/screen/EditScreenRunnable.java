/*
 * Menu action, registered in the HomeFragment constructor, that opens a new HomeScreenEditor over
 * the fragment's module store; the edit button in onCreateView does the same.
 */
package app.home.screen;

public final class EditScreenRunnable implements Runnable {
    public final HomeFragment homeFragment;

    public EditScreenRunnable(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.homeFragment;
        homeFragment.talnolorContext.getScreenState().showView(new HomeScreenEditor(homeFragment.talnolorContext, homeFragment.screenEditor), 7);
    }
}
