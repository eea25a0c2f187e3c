// Stand-in for the base mod's com.hbm.capability.ICapabilityBlock: only what ralvetix calls.
package com.hbm.capability;

// A block whose block entity exposes the capabilities described by caps().
public interface ICapabilityBlock {
    MachineCaps caps();
}
