package app.listeners;

/** The controller-mapping dialog the gamepad settings dialog opens (ixviro.keymapping.KeyMappingDialog). */
public interface ControllerMapping {
}
