/*
 * Shows a product's short name, or its full name when the short one is empty, and for products
 * with an icon paints the background in the icon's colour with black or white text for contrast.
 * setProductAndVisibility hides the view when that leaves no text.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import app.data.push.Product;
import app.display.ProductIcon;

/**
 * A line's badge: its short name (or its name) on the product's colour.
 */
public class ProductSignetView extends AppCompatTextView {

    public ProductSignetView(Context context) {
        super(context);
    }

    public ProductSignetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductSignetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProduct(Product product) {
        // A null product clears the text but keeps the colours set for an earlier product.
        if (product == null) {
            setText(null);
            return;
        }
        String name = TextUtils.isEmpty(product.getShortName()) ? product.getName() : product.getShortName();
        setText(name);
        if (product.getIcon() != null) {
            int color = new ProductIcon(getContext(), product).getColor();
            setBackgroundColor(color);
            // Luminance runs from 0 to 1; above 0.5 (a light yellow) gets black text, anything
            // darker (a dark blue near 0.05) white.
            setTextColor(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Shows the product's badge, and hides the view where the product has no name.
     */
    public void setProductAndVisibility(Product product) {
        setProduct(product);
        // Runs after setProduct, so a null product or one with both names empty leaves an empty
        // text and the view GONE.
        setVisibility(isEmpty() ? GONE : VISIBLE);
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getText());
    }
}
