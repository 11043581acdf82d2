/*
 * A FrameLayout that only stores the media content and image scale type it is given; this class
 * neither reads those values back nor applies them to a child view.
 */
package ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads.media.MediaContent;

@Deprecated
public class MediaAdView extends FrameLayout {
    private MediaContent mediaContent;
    private ImageView.ScaleType scaleType;

    public MediaAdView(Context context) {
        super(context);
    }

    public void setImageScaleType(ImageView.ScaleType scaletype) {
        this.scaleType = scaletype;
    }

    public void setMediaContent(MediaContent mediacontent) {
        this.mediaContent = mediacontent;
    }
}
