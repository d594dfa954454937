/*
 * Copies each list emitted by the entry source into the view model's items field and then rebuilds
 * the displayed keys from it.
 */
package app.history.viewmodel;

import androidx.lifecycle.Observer;

import java.util.List;

public final class ItemsObserver implements Observer {
  public final HistoryViewModel viewModel;

  public ItemsObserver(HistoryViewModel historyViewModel) {
    this.viewModel = historyViewModel;
  }

  @Override
  public final void onChanged(Object obj) {
    HistoryViewModel historyViewModel = this.viewModel;
    historyViewModel.items = (List) obj;
    historyViewModel.updateResults();
  }
}
