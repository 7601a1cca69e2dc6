package com.bytedance.msdk.test;

/** An ad entry of an unknown msdk build: its abstract root class declares public double getters. */
public abstract class RootBid {
    public abstract double price();

    public double floor() {
        return 100;
    }

    public static class Entry extends RootBid {
        private final double price;

        public Entry(double price) {
            this.price = price;
        }

        @Override
        public double price() {
            return price;
        }
    }
}
