/*
 * Adds one extra burn curve and one extra depletion curve for RBMK rods, as enum constants that
 * plug into the rod's function interfaces.
 */
package com.ralvetix.items.machine;

import com.hbm.items.machine.ItemRBMKRod;

public final class RBMKFunctionsSpace {
    private RBMKFunctionsSpace() {
    }

    public enum Burn implements ItemRBMKRod.BurnFunction {
        SLOW_LINEAR {

            @Override
            public String title() {
                return "trait.ralvetix.rbmx.flux.slowlinear";
            }

            @Override
            public double reactivity(ItemRBMKRod rod, double flux, double enrichment) {
                // Enrichment is ignored. Example: flux 35 and rod reactivity 50 give sqrt(100) =
                // 10, then 10 / 10 * 50 / 2.5 = 20.
                return Math.sqrt(2D * flux + 30D) / 10D * rod.reactivity / 2.5D;
            }

            @Override
            public String formula(ItemRBMKRod rod) {
                // Mirrors reactivity(): %1$s stands for flux and %2$s for rod reactivity when the
                // string is formatted.
                return "sqrt(2 * %1$s + 30) / 10 * %2$s / 2.5";
            }
        }
    }

    public enum Depletion implements ItemRBMKRod.DepletionFunction {
        CF_SLOPE {

            @Override
            public double modify(double enrichment) {
                // The sine term is zero at enrichment 0 and 1, so the endpoints are unchanged. At
                // 0.5 it adds the full 1.4, giving 1.9.
                return enrichment + Math.sin(enrichment * Math.PI) * 1.4D;
            }
        }
    }
}
