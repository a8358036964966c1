package com.cyvevex.kannadatv;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = HomeTab.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void pageIsLaidOutInTheOrderOfTheComments() throws Exception {
        ViewGroup page = HomeTab.launch().get().findViewById(R.id.linearLayout_news);

        assertEquals("[strip ಸಿನಿಮಾ, row ಮಳೆ & ಪ್ರವಾಹ: ಶಾಲೆಗಳಿಗೆ ರಜೆ, row ಮೆಟ್ರೋ ಹೊಸ ಮಾರ್ಗ ಉದ್ಘಾಟನೆ, row ರೈತರಿಗೆ ಹೊಸ ಯೋಜನೆ, ad,"
                + " row ಕಾವೇರಿ ನೀರಿನ ಮಟ್ಟ ಏರಿಕೆ, row ಕನ್ನಡ ರಾಜ್ಯೋತ್ಸವ ಪ್ರಶಸ್ತಿ, strip ರಾಜ್ಯ, list ದೇಶ, ad, list ಕ್ರೀಡೆ, ad,"
                + " strip ವಾಣಿಜ್ಯ, list ರಾಜಕೀಯ]", blocks(page).toString());
    }

    /** Each block of the page: an ad, a top-news row, or a category as a strip or a list. */
    private static List<String> blocks(ViewGroup page) {
        List<String> blocks = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            View block = page.getChildAt(i);
            TextView name = block.findViewById(R.id.tv_categoryName);
            if (block.findViewById(R.id.iv_addImage) != null) {
                blocks.add("ad");
            } else if (name == null) {
                blocks.add("row " + ((TextView) block.findViewById(R.id.textView_news)).getText());
            } else {
                View news = block.findViewById(R.id.ll_categoryNews);
                boolean strip = news == null || news.getParent() instanceof HorizontalScrollView;
                blocks.add((strip ? "strip " : "list ") + name.getText());
            }
        }
        return blocks;
    }
}
