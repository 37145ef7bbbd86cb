// Stand-in for the Android SDK's own annotation androidx.annotation.RecentlyNonNull, which no registry serves.
package androidx.annotation;

public @interface RecentlyNonNull {
}
