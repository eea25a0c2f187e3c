// Stand-in for Mojang's com.mojang.brigadier.exceptions.CommandExceptionType: only what ralvetix calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
