# Not compiled: the compiler does not know "frobnicate", so the server runs this function itself.
frobnicate the world
