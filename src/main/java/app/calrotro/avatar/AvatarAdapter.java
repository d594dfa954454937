package app.calrotro.avatar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.display.ViewUtils;
import app.view.adapter.SingleLayoutAdapter;

import de.talnolor.android.R;
import de.talnolor.utils.GraphicUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.Observer;
import androidx.lifecycle.LifecycleOwner;

/**
 * Adapter providing the avatar select UI
 */
public class AvatarAdapter extends SingleLayoutAdapter {

    public final Context context;

    public final AvatarViewModel viewModel;

    private final WeakReference<LifecycleOwner> owner;

    public List<Avatar> avatars = new ArrayList<>();

    /**
     * @param context - needed for view resources
     * @param viewModel - the activity's view model
     */
    public AvatarAdapter(Context context, LifecycleOwner owner, AvatarViewModel viewModel) {
        super(R.layout.haf_calrotro_avatar);

        this.context = context;
        // The owner is held weakly so the adapter does not keep it reachable. bindView throws once
        // it has been collected.
        this.owner = new WeakReference<>(owner);
        this.viewModel = viewModel;

        // Each avatarList update replaces the adapter's list and redraws all items.
        this.viewModel.avatarList.observe(owner, new AvatarListObserver(this));
    }

    /**
     * Sets the avatar image, the click listener and the highlight background of the item
     *
     * @param view - items of recycler view
     */
    @Override
    public void bindView(View view, int position) {
        Avatar avatar = avatars.get(position);

        AvatarItemHolder holder = new AvatarItemHolder(context, viewModel, avatar);

        ImageView icon = view.findViewById(de.talnolor.common.R.id.calrotro_avatar_icon);
        // A layout without the icon view binds nothing for that item.
        if (icon != null) {
            icon.setOnClickListener(new AvatarClickListener(holder));

            Drawable avatarDrawable = GraphicUtils.tintVectorDrawable(avatar.drawable);
            int[] visibilityValues = ViewUtils.VISIBILITY_VALUES;
            icon.setImageDrawable(avatarDrawable);
            LifecycleOwner lifecycleOwner = owner.get();
            if (lifecycleOwner == null) {
                throw new IllegalStateException("LifecycleOwner must not be null");
            }
            Object previous = icon.getTag(de.talnolor.common.R.id.calrotro_avatar_icon);
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            // The background follows the selection, and null removes it.
            Observer<Drawable> observer = input -> icon.setBackground(input);
            holder.drawable.observe(lifecycleOwner, observer);
            icon.setTag(de.talnolor.common.R.id.calrotro_avatar_icon, (Runnable) () -> holder.drawable.removeObserver(observer));
        }
    }

    /**
     * Returns size of avatar list
     *
     * @return the number of elements in the avatar list
     */
    @Override
    public int getItemCount() {
        return avatars.size();
    }
}
