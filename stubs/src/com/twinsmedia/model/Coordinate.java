// Stand-in for the maker's library com.twinsmedia (see README): a board cell's position.
package com.twinsmedia.model;

public class Coordinate {
    public int x;
    public int y;
}
