// Stand-in for Brigadier's ParseResults: the line and the source that completions are listed for.
package com.mojang.brigadier;

public class ParseResults<S> {
    final String input;
    final S source;

    ParseResults(String input, S source) {
        this.input = input;
        this.source = source;
    }
}
