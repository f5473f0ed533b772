package com.mojang.brigadier.suggestion;

import java.util.List;

/** Stand-in for Mojang's brigadier command library: the texts offered for the last word of the input. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) {
        this.list = list;
    }

    public List<String> getList() {
        return list;
    }
}
