// Stand-in for Mojang's Brigadier ArgumentType; it parses whole words rather than a string reader.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Deque;

public interface ArgumentType<T> {
    /** Takes its words from the front of the line. */
    T parse(Deque<String> words) throws CommandSyntaxException;
}
