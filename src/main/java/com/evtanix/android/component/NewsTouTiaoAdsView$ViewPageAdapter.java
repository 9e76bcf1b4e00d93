package com.evtanix.android.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.optimize.AdImageDownloadTask;
import com.evtanix.optimize.AdImageHandler;
import com.evtanix.optimize.AppUtils;
import com.evtanix.optimize.HttpResponse;
import com.evtanix.optimize.NewsAdItem;
import com.evtanix.optimize.ThemeUtil;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Pager adapter for the banner. Each page is an ImageView filled from an on-disk image cache. A
 * missing image is fetched on a background thread.
 */
public class NewsTouTiaoAdsView$ViewPageAdapter extends PagerAdapter {
    private List items;
    private Handler handler;
    private String imageCacheDir;
    private HashMap imageViews;
    public final NewsTouTiaoAdsView owner;

    public NewsTouTiaoAdsView$ViewPageAdapter(NewsTouTiaoAdsView view) {
        super();
        this.owner = view;
        this.handler = new AdImageHandler(this);
        this.imageViews = new HashMap();
        // Ends with a separator. Image files are stored here under the name from extractFileName.
        this.imageCacheDir = view.getContext().getCacheDir() + File.separator + "newsimage" + File.separator;
    }

    public NewsAdItem getItem(int position) {
        NewsAdItem newsAdItem = null;
        // An out-of-range position or missing list yields null rather than an exception.
        if (this.items != null && position >= 0 && position < this.items.size()) {
            newsAdItem = (NewsAdItem) this.items.get(position);
        }
        return newsAdItem;
    }

    public File downloadImage(File dir, String fileName, String url) {
        File result = null;
        // A null or empty URL, a null directory, or a blank file name returns null without any
        // request.
        if (url != null && !"".equals(url) && dir != null && fileName != null && !"".equals(fileName.trim())) {
            File file = new File(dir, fileName);
            HttpResponse response = NewsTouTiaoAdsView.fetchUrl(this.owner, url);
            InputStream in = null;
            if (response != null) {
                in = response.inputStream;
            }
            if (in != null) {
                FileOutputStream out = null;
                try {
                    // Overwrites any existing file with the same name.
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[3072];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                } catch (Exception e) {
                    // A failed download must not leave a partial file behind
                    if (file != null) {
                        try {
                            file.delete();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    return null;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            result = file;
        }
        return result;
    }

    private Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels. The second pass
            // decodes at the computed sample size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public void removeFirstItem() {
        // No-op on a null or empty list.
        if (this.items != null && this.items.size() > 0) {
            this.items.remove(0);
        }

    }

    public void addFirstItem(NewsAdItem item) {
        if (this.items != null) {
            // A null item is inserted as well.
            this.items.add(0, item);
        } else {
            this.items = new ArrayList();
            this.items.add(item);
        }

    }

    // The owner's current headline item always stays in front of the ads
    public void setItems(List list) {
        if (this.items == null) {
            // The first call keeps the caller's list and inserts into it, so that list object is
            // modified.
            this.items = list;
            this.addFirstItem(this.owner.currentItem);
        } else {
            // Later calls clear and refill the existing list. The passed list is copied, not kept.
            this.items.clear();
            this.items.add(this.owner.currentItem);
            this.items.addAll(list);
        }

    }

    public void release() {
        if (this.items != null) {
            this.items.clear();
            this.items = null;
        }

        if (this.imageViews != null) {
            this.imageViews.clear();
            this.imageViews = null;
        }

        this.handler = null;
    }

    public void destroyItem(ViewGroup group, int position, Object object) {
        group.removeView((View) object);
        // Drops the weak-reference entry for this position along with the view.
        this.removeImageView(position);
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public Object instantiateItem(ViewGroup group, int position) {
        NewsAdItem newsAdItem = (NewsAdItem) this.items.get(position);
        // A view still cached for this position is reused. The placeholder image is set only on a
        // newly created view.
        ImageView imageView = this.getImageView(position);
        if (imageView == null) {
            imageView = new ImageView(this.owner.getContext());
            // Held weakly so the map never keeps a destroyed page's view alive.
            this.imageViews.put(position, new WeakReference(imageView));
            imageView.setOnClickListener(this.owner);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(ThemeUtil.getDrawableRes(this.owner.getContext(), R.drawable.news_default_img));
        }

        if (newsAdItem != null) {
            String fileName = NewsTouTiaoAdsView.extractFileName(this.owner, newsAdItem.getImageUrl());
            if (fileName != null) {
                boolean loaded = false;
                File file = new File(this.imageCacheDir, fileName);
                // A cached file that fails to decode is treated as missing and downloaded again.
                if (file.exists()) {
                    Bitmap bitmap = this.decodeSampledBitmap(file.getAbsolutePath(), this.owner.screenWidth, this.owner.heightDp);
                    if (bitmap != null) {
                        imageView.setImageBitmap(ThemeUtil.getThemedBitmap(bitmap));
                        loaded = true;
                    }
                }

                if (!loaded) {
                    // A new thread is started on every cache miss. Repeated instantiation of the
                    // same page can start several downloads.
                    Thread thread = new Thread(new AdImageDownloadTask(this, fileName, newsAdItem, position));
                    thread.start();
                }

                // The view joins the pager only when the item has an image file name.
                group.addView(imageView);
            }
        }

        return imageView;
    }

    public static Handler getHandler(NewsTouTiaoAdsView$ViewPageAdapter adapter) {
        return adapter.handler;
    }

    public static Bitmap decodeBitmap(NewsTouTiaoAdsView$ViewPageAdapter adapter, String path, int reqWidth, int reqHeight) {
        return adapter.decodeSampledBitmap(path, reqWidth, reqHeight);
    }

    public static HashMap getImageViews(NewsTouTiaoAdsView$ViewPageAdapter adapter) {
        return adapter.imageViews;
    }

    public static String getImageCacheDir(NewsTouTiaoAdsView$ViewPageAdapter adapter) {
        return adapter.imageCacheDir;
    }

    private ImageView getImageView(int position) {
        WeakReference reference = (WeakReference) this.imageViews.get(position);
        // A cleared reference returns null, and instantiateItem then builds a new view.
        return reference != null ? (ImageView) reference.get() : null;
    }

    private void removeImageView(int position) {
        WeakReference reference = (WeakReference) this.imageViews.get(position);
        if (reference != null) {
            this.imageViews.remove(position);
        }

    }

}
