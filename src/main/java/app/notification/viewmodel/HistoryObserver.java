/*
 * Rebuilds its view model's push history whenever the watched source changes. The changed value
 * and the mediator argument are ignored, because refreshHistory rereads every source itself.
 */
package app.notification.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class HistoryObserver<T> implements Observer {
    public final PushHistoryViewModel viewModel;

    public HistoryObserver(MediatorLiveData mediator, PushHistoryViewModel pushHistoryViewModel) {
        this.viewModel = pushHistoryViewModel;
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object obj) {
        PushHistoryViewModel pushHistoryViewModel = this.viewModel;
        PushHistoryViewModel.refreshHistory(pushHistoryViewModel);
    }
}
