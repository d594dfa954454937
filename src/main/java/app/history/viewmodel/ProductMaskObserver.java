/*
 * Rebuilds the view model's keys when the product mask changes; the new value is read back from
 * the live data, not from the argument.
 */
package app.history.viewmodel;

import androidx.lifecycle.Observer;

public final class ProductMaskObserver implements Observer {
  public final HistoryViewModel viewModel;

  public ProductMaskObserver(HistoryViewModel historyViewModel) {
    this.viewModel = historyViewModel;
  }

  @Override
  public final void onChanged(Object obj) {
    this.viewModel.updateResults();
  }
}
