package app.hci.options;

import app.data.json.annotations.Tag;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out the model fields tagged for another HCI extension than the one the requests carry
 * (HCI_EXT); untagged fields always stay.
 */
public class TagExclusionStrategy implements ExclusionStrategy {
    public final String extension;

    public TagExclusionStrategy(String extension) {
        this.extension = extension;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        Tag tag = field.getAnnotation(Tag.class);
        return tag != null && !tag.value().equals(extension);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
