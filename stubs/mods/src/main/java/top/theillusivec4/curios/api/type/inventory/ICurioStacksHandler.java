// Stand-in for Curios's top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler.
package top.theillusivec4.curios.api.type.inventory;

/** One slot type of an entity: its equipped stacks and its cosmetic stacks. */
public interface ICurioStacksHandler {
    IDynamicStackHandler getStacks();

    IDynamicStackHandler getCosmeticStacks();

    String getIdentifier();

    int getSlots();
}
