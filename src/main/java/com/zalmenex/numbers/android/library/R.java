package com.zalmenex.numbers.android.library;

public final class R {
    private R() {
    }
}
