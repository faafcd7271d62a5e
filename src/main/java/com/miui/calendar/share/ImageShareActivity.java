package com.miui.calendar.share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.calendar.common.BaseActivity;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.Toaster;
import com.miui.calendar.view.CirclePageIndicator;
import com.miui.calendar.view.OnlineImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.calendar.R;

import java.util.Collections;
import java.util.List;

public class ImageShareActivity extends BaseActivity {
    private static final String TAG = "Cal:D:ImageShareActivity";
    /**
     * Rank for any activity not in mAppSequence; it is larger than the list's 14 entries, so
     * unlisted apps sort after all listed ones.
     */
    private static final int DEFAULT_SEQUENCE = 100;
    /**
     * Slots per pager page; instantiateItem and getPagerSize both split the app list by this, and
     * getAppLayoutID has view IDs for slots 0 to 4.
     */
    private static final int APPS_PER_PAGE = 5;
    /**
     * Extra keys read back by parseIntent and initiateImageSave; IMAGE_TYPE picks one of the three
     * IMAGE_TYPE_* cases.
     */
    public static final String IMAGE_TYPE = "image_type";
    public static final String IMAGE_URL = "image_url";
    public static final String PARAM_IMAGE_URI = "param_image_uri";
    public static final String IMAGE_NAME = "image_name";
    public static final int IMAGE_TYPE_URL = 1;
    public static final int IMAGE_TYPE_FILE = 2;
    public static final int IMAGE_TYPE_BITMAP = 3;

    private ImageView mImageView;
    private OnlineImageView mOnlineImageView;
    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    /**
     * Content URI given to the share target; null until the file case or the save callback sets
     * it, and reset to null when a URL load fails.
     */
    private Uri mImageUri;
    /**
     * Bitmap handed to SaveImageUtils, taken from the decoded bytes or from the URL loader's
     * result.
     */
    private Bitmap mLoadedImage;

    // Order in which the share target apps are listed
    private String[] mAppSequence = {"com.whatsapp.ContactPicker",
                "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                "in.mohalla.sharechat.compose.activities.ComposeActivity",
                "in.mohalla.sharechat.home.main.HomeActivity",
                "com.instagram.share.handleractivity.ShareHandlerActivity",
                "com.twitter.composer.ComposerActivity",
                "com.bsb.hike.ui.ComposeChatActivity",
                "com.facebook.timeline.stagingground.Fb4aProfilePictureShareActivityAlias",
                "com.facebook.inspiration.shortcut.shareintent.InspirationCameraExternalShareActivity",
                "com.facebook.messenger.intents.ShareIntentHandler",
                "com.instagram.share.handleractivity.StoryShareHandlerActivity",
                "com.bsb.hike.ui.ExternalSharingAddAsProfileActivity",
                "com.bsb.hike.ui.ExternalSharingTimelineActivity",
                "com.twitter.app.dm.DMActivity"
            };

    /**
     * Returns null for a null context; parseIntent reads the bitmap bytes from an "image"
     * byte-array extra, which callers must add to the returned intent.
     */
    public static Intent getImageShareIntentWithBitmap(Context context, String name) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, ImageShareActivity.class);
            intent.putExtra(IMAGE_TYPE, IMAGE_TYPE_BITMAP);
            intent.putExtra(IMAGE_NAME, name);
        }

        return intent;
    }

    /**
     * Returns null if either argument is null; the URI travels as a string and parseIntent parses
     * it back.
     */
    public static Intent getImageShareIntentWithFileUri(Context context, Uri uri) {
        Intent intent = null;
        if (context != null && uri != null) {
            intent = new Intent(context, ImageShareActivity.class);
            intent.putExtra(PARAM_IMAGE_URI, uri.toString());
            intent.putExtra(IMAGE_TYPE, IMAGE_TYPE_FILE);
        }

        return intent;
    }

    /**
     * Returns null only for a null context; name later becomes the saved PNG's file name.
     */
    public static Intent getImageShareIntentWithImageURL(Context context, String url, String name) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(context, ImageShareActivity.class);
            intent.putExtra(IMAGE_URL, url);
            intent.putExtra(IMAGE_NAME, name);
            intent.putExtra(IMAGE_TYPE, IMAGE_TYPE_URL);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        setTitle(R.string.share_image_label);
        init();
        // parseIntent needs the views that init found, and it may call finish for an unknown type;
        // the rest of onCreate still runs in that case.
        parseIntent();
        Intent targetShareIntent = new Intent();
        targetShareIntent.setAction(Intent.ACTION_SEND);
        targetShareIntent.setType("image/*");

        // Uses the same action and MIME type as the share intent built on tap, so every listed
        // activity can receive it.
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(targetShareIntent, 0);
        // Sorts by position in mAppSequence. Example: ranks 5 and 100 compare as -1, which puts
        // the listed app first. Collections.sort is stable, so apps with equal rank, such as all
        // unlisted ones, keep the package manager's order.
        Collections.sort(resInfos, (info1, info2) -> {
            int seq1 = getAppSequence(info1.activityInfo.name);
            int seq2 = getAppSequence(info2.activityInfo.name);

            if (seq1 < seq2) {
                return -1;
            } else if (seq1 > seq2) {
                return 1;
            } else {
                return 0;
            }
        });

        ImageShareAdapter imageShareAdapter = new ImageShareAdapter(this, resInfos);
        mViewPager.setAdapter(imageShareAdapter);
        mPageIndicator.setViewPager(mViewPager);
        mPageIndicator.setFillColor(getResources().getColor(R.color.repeat_table_item_bg_selected));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void init() {
        mImageView = (ImageView) findViewById(miuix.appcompat.R.id.image);
        mOnlineImageView = (OnlineImageView) findViewById(R.id.online_image);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.circular_indicator);
    }

    private void parseIntent() {
        // Is -1 when the extra is missing, and -1 falls to the default branch, which closes the
        // activity.
        int imgType = getIntent().getIntExtra(IMAGE_TYPE, -1);
        switch (imgType) {
        case IMAGE_TYPE_BITMAP:
            byte[] bitmapArray = getIntent().getByteArrayExtra("image");
            // The decoded bitmap is both shown and saved, because sharing needs a file URI, not an
            // in-memory image.
            Bitmap image = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            mOnlineImageView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageBitmap(image);
            mLoadedImage = image;
            // The save may be asynchronous; until its callback sets mImageUri, tapping an app
            // shows the processing toast.
            initiateImageSave();
            break;

        case IMAGE_TYPE_FILE:
            mImageView.setVisibility(View.VISIBLE);
            mOnlineImageView.setVisibility(View.GONE);
            // Is used directly as the share URI with no save step, so the file case can be shared
            // at once.
            mImageUri = Uri.parse(getIntent().getStringExtra(PARAM_IMAGE_URI));
            mImageView.setImageURI(mImageUri);
            break;

        case IMAGE_TYPE_URL:
            mOnlineImageView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            String imageUrl = getIntent().getStringExtra(IMAGE_URL);
            // Loads asynchronously; ShareImageLoadingListener saves the result on success, or
            // clears state and closes on failure.
            mOnlineImageView.setImageUrl(imageUrl, R.drawable.loading, R.drawable.load_fail,
                    new ShareImageLoadingListener());
            break;

        default:
            finish();
        }
    }

    private void initiateImageSave() {
        String imageName = getIntent().getStringExtra(IMAGE_NAME);
        // The callback runs at once when a file of that name is reused, or after the background
        // write finishes; in both cases it turns the file into a content URI the receiving app can
        // open.
        SaveImageUtils.startImageSave(this, mLoadedImage, imageName, imageFile -> {
            mImageUri = FileProvider.getUriForFile(ImageShareActivity.this,
                    "com.xiaomi.calendar.fileprovider", imageFile);
        });
    }

    /**
     * Splits the sorted app list into pages of APPS_PER_PAGE, inflating one layout per page.
     */
    private class ImageShareAdapter extends PagerAdapter {
        private Context context;
        private List<ResolveInfo> list;

        public ImageShareAdapter(Context context, List<ResolveInfo> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pager_item_layout, null);
            for (int i = 0; i < APPS_PER_PAGE; ++i) {
                // Maps a page slot to a list index. Example: page 2, slot 3 gives 2*5+3 = 13;
                // indexes past the list end are skipped, so the last page can fill fewer slots.
                int appListPosition = position * APPS_PER_PAGE + i;
                if (appListPosition < list.size()) {
                    ResolveInfo info = list.get(appListPosition);
                    RelativeLayout appLayout = (RelativeLayout) layout.findViewById(getAppLayoutID(i));
                    appLayout.setVisibility(View.VISIBLE);
                    ImageView appIcon = (ImageView) appLayout.findViewById(R.id.app_icon);
                    TextView appName = (TextView) appLayout.findViewById(R.id.app_name);
                    appIcon.setImageDrawable(info.loadIcon(getPackageManager()));
                    appName.setText(info.loadLabel(getPackageManager()));
                    // Reads mImageUri when the tap happens, not when the page is built, so it sees
                    // a URI that is saved after the page appears.
                    appLayout.setOnClickListener( v-> {
                        if (mImageUri != null) {
                            try {
                                Intent targetShareIntent = new Intent();
                                targetShareIntent.setAction(Intent.ACTION_SEND);
                                targetShareIntent.setType("image/*");
                                targetShareIntent.putExtra(Intent.EXTRA_STREAM, mImageUri);
                                // Setting the component sends the image straight to the chosen
                                // activity without a chooser; the package name is also recorded as
                                // a stat.
                                if (info.activityInfo != null) {
                                    targetShareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                                    MiStatHelper.recordStringPropertyEvent("image_share_app_selected",
                                        info.activityInfo.packageName);
                                }
                                startActivity(targetShareIntent);
                                // Closes only after a successful start; on
                                // ActivityNotFoundException the activity stays open so the user
                                // can pick another app.
                                finish();
                            } catch (ActivityNotFoundException e) {
                                Toaster.shortMessage(ImageShareActivity.this, R.string.app_not_found);
                                Logger.e(TAG, "Selected app not found: " + e);
                            }
                        } else {
                            Toaster.shortMessage(ImageShareActivity.this, R.string.image_processing);
                        }
                    });
                }
            }
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return getPagerSize(list.size());
        }

        private int getPagerSize(int listSize) {
            // Rounds up. Example: 12 apps give 12/5 = 2, plus 1 for the remainder of 2, so 3
            // pages; 10 apps give exactly 2; 0 apps give 0.
            return listSize / APPS_PER_PAGE + (listSize % APPS_PER_PAGE > 0 ? 1 : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Holds because instantiateItem returns the page layout itself as the key object.
            return (view == object);
        }
    }

    /**
     * Callbacks for the URL load; success goes into the same save flow as the bitmap case.
     */
    private class ShareImageLoadingListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            mLoadedImage = loadedImage;
            initiateImageSave();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Clears both fields before finishing, so nothing stale can be shared.
            mLoadedImage = null;
            mImageUri = null;
            Toaster.longMessage(ImageShareActivity.this, R.string.image_processing);
            finish();
        }
    }

    /**
     * Returns the index of the first entry that matches activityName ignoring case, or
     * DEFAULT_SEQUENCE for a null or unlisted name.
     */
    private int getAppSequence(String activityName) {
        if (activityName != null) {
            for (int i = 0; i < mAppSequence.length; ++i) {
                if (mAppSequence[i].equalsIgnoreCase(activityName)) {
                    return i;
                }
            }
        }
        return DEFAULT_SEQUENCE;
    }

    /**
     * Maps slot indexes 0 to 3 to their view IDs; every other index, 4 included, goes to the fifth
     * slot.
     */
    private int getAppLayoutID(int position) {
        switch(position) {
        case 0:
            return R.id.first_app;
        case 1:
            return R.id.second_app;
        case 2:
            return R.id.third_app;
        case 3:
            return R.id.fourth_app;
        default:
            return R.id.five_app;
        }
    }
}
