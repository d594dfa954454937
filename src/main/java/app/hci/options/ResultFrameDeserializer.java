/*
 * Turns a result frame JSON object into an HCIServiceResultFrame by copying id, err, errTxt and
 * errTxtOut when they are present. When meth is present, it also deserializes the res object into
 * a result class whose name is built from the method name. Missing fields stay unset, and a result
 * that cannot be resolved or parsed is logged and left null, so the frame is still returned.
 */
package app.hci.options;

import android.util.Log;

import de.talnolor.hci.model.HCIServiceError;
import de.talnolor.hci.model.HCIServiceMethod;
import de.talnolor.hci.model.HCIServiceResult;
import de.talnolor.hci.model.HCIServiceResultFrame;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

/**
 * Custom deserializer that unwraps HCIServiceResultFrames, resolving the result class from the method name
 */
public class ResultFrameDeserializer implements com.google.gson.JsonDeserializer<HCIServiceResultFrame> {

    @Override
    public HCIServiceResultFrame deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
        HCIServiceResultFrame frame = new HCIServiceResultFrame();

        com.google.gson.JsonObject root = json.getAsJsonObject();

        com.google.gson.JsonElement id = root.get("id");
        if (id != null) {
            frame.setId(id.getAsString());
        }

        com.google.gson.JsonElement err = root.get("err");
        if (err != null) {
            frame.setErr(HCIServiceError.fromValue(err.getAsString()));
        }

        com.google.gson.JsonElement errTxt = root.get("errTxt");
        if (errTxt != null) {
            frame.setErrTxt(errTxt.getAsString());
        }

        com.google.gson.JsonElement errTxtOut = root.get("errTxtOut");
        if (errTxtOut != null) {
            try {
                // The setter is looked up by reflection, so a missing or failing setErrTxtOut is
                // silently skipped.
                Method setMethod = HCIServiceResultFrame.class.getMethod("setErrTxtOut", String.class);
                setMethod.invoke(frame, errTxtOut.getAsString());
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) { }
        }

        com.google.gson.JsonElement meth = root.get("meth");
        if (meth != null) {
            frame.setMeth(HCIServiceMethod.fromValue(meth.getAsString()));

            // result classes of subscription methods use the abbreviated name
            String simpleName = meth.getAsString().replace("Subscription", "Subscr");
            HCIServiceResult res = null;
            try {
                // Example: meth SubscriptionCreate becomes SubscrCreate, giving
                // de.talnolor.hci.model.HCIServiceResult_SubscrCreate; replace affects every
                // occurrence.
                String className = HCIServiceResult.class.getName() + "_" + simpleName;
                com.google.gson.JsonObject obj = root.getAsJsonObject("res");
                Class clazz = Class.forName(className);
                res = (HCIServiceResult) context.deserialize(obj, clazz);
            } catch (Exception e) {
                // Covers class lookup, cast and parse failures; res then stays null.
                Log.e(ResultFrameDeserializer.class.getSimpleName(), e.getClass() + " on deserializing HCIServiceResult_" + simpleName, e);
            }
            frame.setRes(res);
        }

        return frame;
    }

}
