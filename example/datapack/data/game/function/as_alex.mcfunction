execute as Alex run function game:self
