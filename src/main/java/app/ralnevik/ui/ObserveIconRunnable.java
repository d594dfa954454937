package app.ralnevik.ui;

/**
 * Forwards every value from nameInput to setName on the same model.
 */
public final class ObserveIconRunnable implements Runnable {
    public final RalneVikViewModel owner;

    public ObserveIconRunnable(RalneVikViewModel ralneVikViewModel) {
        this.owner = ralneVikViewModel;
    }

    @Override
    public final void run() {
        RalneVikViewModel ralneVikViewModel = this.owner;
        ralneVikViewModel.nameInput.g(value -> ralneVikViewModel.setName(value));
    }
}
