/*
 * Listener that posts each reported position as an Integer into the given LiveData.
 */
package app.location.ui.menu;

import app.stationtable.listener.OnPositionListener;

import androidx.lifecycle.MutableLiveData;

public class ProductFilterSink implements OnPositionListener {

   public MutableLiveData<Integer> liveValue;


   public ProductFilterSink(MutableLiveData<Integer> liveValue) {
      this.liveValue = liveValue;
   }

   @Override
   public void onPosition(int pos) {
      // postValue can be called from any thread. If several posts arrive before the main thread
      // runs, observers may see only the last one.
      this.liveValue.postValue(Integer.valueOf(pos));
   }
}
