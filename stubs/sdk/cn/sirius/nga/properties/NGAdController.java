// Stand-in for the NGA ad SDK's base ad controller.
package cn.sirius.nga.properties;

public interface NGAdController {
}
