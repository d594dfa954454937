package app.calrotro.avatar;

import android.content.Context;
import android.content.res.Resources;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the avatars available from the app resources.
 */
public class AvatarRepository {

    public final Context context;

    public List<Avatar> avatars;

    /**
     * @param context - the context whose resources will be used to access data
     */
    public AvatarRepository(Context context) {
        this.context = context;

        // An empty array gives an empty list. AvatarViewModel then throws at get(0) when nothing
        // is stored.
        String[] avatarIds = context.getResources().getStringArray(R.array.calrotro_avatars);
        avatars = new ArrayList<>();
        for (String avatarId : avatarIds) {
            Context context2 = this.context;
            Resources resources = context2.getResources();
            // getIdentifier returns 0 when no drawable has that name. The fallback then uses the
            // first entry's drawable. If that one is missing too, getDrawable fails on id 0.
            int drawableId = resources.getIdentifier(avatarId, "drawable", this.context.getPackageName());
            if (drawableId == 0) {
                // fall back to the first avatar's drawable
                String[] avatars = context2.getResources().getStringArray(R.array.calrotro_avatars);
                drawableId = resources.getIdentifier(avatars[0], "drawable", this.context.getPackageName());
            }

            // The name stays the array entry even when the drawable is the fallback, so avatars
            // remain distinct by name.
            avatars.add(new Avatar(avatarId, context2.getDrawable(drawableId)));
        }
    }
}
