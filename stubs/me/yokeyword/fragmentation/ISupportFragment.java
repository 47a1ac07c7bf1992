// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation, not served): the
// fragment type its load / start / show-hide calls take.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** True when the fragment handled back itself. */
    boolean onBackPressedSupport();
}
