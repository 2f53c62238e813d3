package app.util;

public interface PageEventListener {
    boolean onPageTouched(int position);

    void onPageChanged(int tabPosition);
}
