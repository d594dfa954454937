package app.ralnevik.ui;

/**
 * Forwards every value from nameData to setName on the same model.
 */
public final class ObserveIconRunnable implements Runnable {
    public final RalneVikViewModel owner;

    public ObserveIconRunnable(RalneVikViewModel ralneVikViewModel) {
        this.owner = ralneVikViewModel;
    }

    @Override
    public final void run() {
        RalneVikViewModel ralneVikViewModel = this.owner;
        ralneVikViewModel.nameData.observeForever(value -> ralneVikViewModel.setName(value));
    }
}
