// Stand-in for the maker's library com.twinsmedia (see README): two values kept together.
package com.twinsmedia.model;

public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
