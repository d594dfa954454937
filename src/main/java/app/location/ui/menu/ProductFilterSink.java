package app.location.ui.menu;

import app.stationtable.listener.OnPositionListener;

import r.p.f0;

/**
 * Passes every reported position to liveValue unchanged, boxed as an Integer.
 */
public class ProductFilterSink implements OnPositionListener {

   public f0<Integer> liveValue;


   public ProductFilterSink(f0<Integer> liveValue) {
      this.liveValue = liveValue;
   }

   @Override
   public void onPosition(int pos) {
      this.liveValue.j(Integer.valueOf(pos));
   }
}
