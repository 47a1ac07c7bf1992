/*
 * Checks three helpers under Robolectric: LoadMoreAdapter's request, hide, disable and enable
 * cycle around a three-item inner adapter, PermissionUtil.allGranted on arrays of grant results,
 * and CountryGate.loadConfig reading its enabled flag and server URL from Prefs.
 */
package com.astech.core.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.astech.lib.check.country.CountryGate;
import com.astech.lib.util.PermissionUtil;
import com.astech.lib.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedLibTest {

    @Test
    public void loadMoreAsksOnceAndStopsWhenDisabled() {
        // A one-element array, so the anonymous listener can increment a count the test reads.
        final int[] calls = {0};
        // A fixed count of 3 with empty binding, because only the item count matters to the
        // adapter under test.
        RecyclerView.Adapter<RecyclerView.ViewHolder> inner = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 3;
            }
        };
        LoadMoreAdapter adapter = new LoadMoreAdapter(new RecyclerView(RuntimeEnvironment.getApplication()), inner, 0,
                new LoadMoreAdapter.OnLoadMoreListener() {
                    public void onLoadMore() {
                        calls[0]++;
                    }
                });
        adapter.requestMore();
        // The second request comes while one is still pending, so the listener is not called
        // again.
        adapter.requestMore();
        assertEquals(1, calls[0]);
        // 3 inner items plus the loading row.
        assertEquals(4, adapter.getItemCount());
        // Hiding the loading row brings the count back to 3, and while load-more is disabled a
        // request does not reach the listener.
        adapter.hideLoading();
        adapter.disableLoadMore();
        adapter.requestMore();
        assertEquals(1, calls[0]);
        assertEquals(3, adapter.getItemCount());
        adapter.enableLoadMore();
        // Once re-enabled, the next request reaches the listener again.
        adapter.requestMore();
        assertEquals(2, calls[0]);
    }

    @Test
    public void allGrantedNeedsEveryPermission() {
        assertFalse(PermissionUtil.allGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // An empty result array counts as not granted.
        assertFalse(PermissionUtil.allGranted(new int[0]));
        assertTrue(PermissionUtil.allGranted(new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }

    @Test
    public void countryGateReadsSettings() {
        // With no settings stored, the config is disabled and its URL is empty.
        assertFalse(CountryGate.loadConfig().isEnabled());
        assertEquals("", CountryGate.loadConfig().getServerUrl());
        // commit writes synchronously, so the next loadConfig reads the new values; loadConfig is
        // called again each time instead of keeping one result.
        Prefs.getInstance().getPreferences().edit().putBoolean("country_config_enabled", true)
                .putString("country_config_server_url", "http://127.0.0.1:1/api/info/").commit();
        assertTrue(CountryGate.loadConfig().isEnabled());
        assertEquals("http://127.0.0.1:1/api/info/", CountryGate.loadConfig().getServerUrl());
    }
}
