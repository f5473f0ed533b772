package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Mojang's brigadier command library: the texts offered for the input from {@code start} on. */
public class Suggestions {
    private final int start;
    private final List<String> list;

    public Suggestions(int start, List<String> list) {
        this.start = start;
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
