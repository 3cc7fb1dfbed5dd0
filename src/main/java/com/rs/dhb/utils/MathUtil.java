/*
 * Adds, subtracts, multiplies or divides two doubles through BigDecimal, then converts the exact
 * result back to a double.
 */
package com.rs.dhb.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact arithmetic on two numbers by the name of the operation: add, subtract, multiply, divide
 * (10 decimals).
 */
public class MathUtil {

    public static double calculate(double a, double b, String operation) {
        // Going through String.valueOf uses the shortest decimal form, so 0.1 + 0.2 gives 0.3
        // instead of 0.30000000000000004; NaN or infinity throws NumberFormatException.
        BigDecimal x = new BigDecimal(String.valueOf(a));
        BigDecimal y = new BigDecimal(String.valueOf(b));
        switch (operation) {
            case "add":
                return x.add(y).doubleValue();
            case "subtract":
                return x.subtract(y).doubleValue();
            case "multiply":
                return x.multiply(y).doubleValue();
            case "divide":
                // Rounds to 10 decimals, so 1/3 gives 0.3333333333; a zero divisor throws
                // ArithmeticException.
                return x.divide(y, 10, RoundingMode.HALF_UP).doubleValue();
            default:
                throw new IllegalArgumentException(operation);
        }
    }
}
