/*
 * Holds the given item list by reference; the context, bundle and options passed to the
 * constructor are accepted but not stored.
 */
package session;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

import options.ExtraOptions;

import v4.Item;

public class SessionHolder {
    private final List<Item> items;

    public SessionHolder(@RecentlyNonNull Context context, @RecentlyNonNull List<Item> list, @RecentlyNonNull Bundle bundle, ExtraOptions options) {
        this.items = list;
    }
}
