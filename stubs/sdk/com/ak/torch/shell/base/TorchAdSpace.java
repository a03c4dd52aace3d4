// Stand-in for the Torch ad SDK's ad space id (com.ak.torch.shell.base.TorchAdSpace).
package com.ak.torch.shell.base;

public class TorchAdSpace {
    private final String id;

    public TorchAdSpace(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
